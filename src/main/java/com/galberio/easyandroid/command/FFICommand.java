/*
 * Contract for a queued command: a request in, a response out, a listener for the result, and a
 * terminated flag that FFCommandThread checks before calling execute.
 */
package com.galberio.easyandroid.command;

/**
 * 命令接口
 */
public interface FFICommand {

	public FFRequest getRequest();

	public void setRequest(FFRequest request);

	public FFResponse getResponse();

	public void setResponse(FFResponse response);

	public FFIResponseListener getResponseListener();

	public void setResponseListener(FFIResponseListener listener);

	public boolean isTerminated();

	public void setTerminated(boolean terminated);

	public void execute();
}
