// Stand-in for the Play Games sign-in helper's listener, under the short name the game calls.
package com.google.example.games.basegameutils;

public interface c {
	void onSignInFailed();

	void onSignInSucceeded();
}
