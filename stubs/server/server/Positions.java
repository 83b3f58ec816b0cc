// plain stand-in for the app's backend, a server that commands terminals
package server;

class Positions {
	static void register(Backend b) {
		// MainMapActivity's locations/status, TrackActivity's historyQuery; SOAP findPositionByImei2, getGPSPosMes, getCellPosMes
	}
}
