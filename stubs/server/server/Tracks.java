// plain stand-in for the app's backend, a server that commands terminals
package server;

class Tracks {
	static void register(Backend b) {
		// TrackActivity's historyQuery
	}
}
