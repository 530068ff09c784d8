/*
 * Confirm action for DeleteCardListener's dialog: reaches the activity through the listener and
 * calls deleteCard.
 */
package com.mivetix.iride.activities;

final class DeleteCardRunnable implements Runnable {
	
	private DeleteCardListener listener;
	
	DeleteCardRunnable(DeleteCardListener deleteCardListener) {
		listener = deleteCardListener;
	}
	
	@Override
	public final void run() {
		listener.activity.deleteCard();
	}
}
