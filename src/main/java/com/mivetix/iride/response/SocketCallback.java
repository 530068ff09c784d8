/*
 * Completion listener for the web socket connection that ResponseDispatcher starts. On completion
 * it only writes a log line, and the dispatcher passed to its constructor is not kept.
 */
package com.mivetix.iride.response;

import com.mivetix.iride.client.CompletionListener;
import com.mivetix.iride.common.Console;

final class SocketCallback
  implements CompletionListener
{
	SocketCallback(ResponseDispatcher dispatcher)
	{
	}

	@Override
	public final void onComplete(boolean connected)
	{
		Console.wtf("SuccessfulJSONResponse", "socket connection completed " + true);
	}
}
