/*
 * Builds a response from the request's key, destroy flag, bundle and animations, stores it, then
 * notifies.
 */
package com.galberio.easyandroid.command;

/**
 * 显示某个activity的命令类
 */
public class FFActivityCommand extends FFCommand {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galberio.easyandroid.command.FFCommand#executeCommand()
	 */
	@Override
	protected void executeCommand() {
		FFRequest request = this.getRequest();

		// normal process
		FFResponse response = new FFResponse(request.getRequestKey(), request.isDestroyBefore(),
				request.getRequestBundle(), request.getInAnim(), request.getOutAnim());
		// set response
		this.setResponse(response);
		// notifyListener ignores its flag and sends message 4 only when a response listener is
		// set.
		this.notifyListener(true);
	}

	protected void notifyListener(boolean isSucess) {
		if (this.getResponseListener() != null) {
			// for activity
			sendMessage(4);
		}
	}

}
