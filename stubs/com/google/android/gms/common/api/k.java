// Stand-in for the Google Play services client, under the short name the game calls: the connection
// of the signed-in player, which the games calls take.
package com.google.android.gms.common.api;

/**
 * An empty class: no members, state or behaviour.
 */
public class k {
}
