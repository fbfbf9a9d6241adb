package com.galberio.easyandroid.command;

/**
 * Holds the state every command carries: the request, the response built from it, the listener to
 * notify, and a termination flag.
 */
public abstract class FFBaseCommand implements FFICommand {

	// the request package
	private FFRequest request;
	// the response package
	private FFResponse response;
	// the response listener to handler the response events
	private FFIResponseListener responseListener;
	// set by the caller through {@link #setTerminated(boolean)}
	private boolean terminated = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galberio.easyandroid.command.FFICommand#getRequest()
	 */
	@Override
	public FFRequest getRequest() {
		return request;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galberio.easyandroid.command.FFICommand#getResponse()
	 */
	@Override
	public FFResponse getResponse() {
		return response;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galberio.easyandroid.command.FFICommand#getResponseListener()
	 */
	@Override
	public FFIResponseListener getResponseListener() {
		return responseListener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galberio.easyandroid.command.FFICommand#isTerminated()
	 */
	@Override
	public boolean isTerminated() {
		return terminated;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galberio.easyandroid.command.FFICommand#setRequest(com.galberio.easyandroid
	 * .command.FFRequest)
	 */
	@Override
	public void setRequest(FFRequest request) {
		this.request = request;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galberio.easyandroid.command.FFICommand#setResponse(com.galberio.easyandroid
	 * .command.FFResponse)
	 */
	@Override
	public void setResponse(FFResponse response) {
		this.response = response;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galberio.easyandroid.command.FFICommand#setResponseListener(com.galberio
	 * .easyandroid.command.FFIResponseListener)
	 */
	@Override
	public void setResponseListener(FFIResponseListener l) {
		// The listener may be null. FFActivityCommand then sends no message.
		this.responseListener = l;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galberio.easyandroid.command.FFICommand#setTerminated(boolean)
	 */
	@Override
	public void setTerminated(boolean terminated) {
		// This only stores the flag. Nothing in this class reads it, so whoever runs the command
		// has to check isTerminated.
		this.terminated = terminated;
	}

}
