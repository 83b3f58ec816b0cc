// plain stand-in for the app's backend, a server that commands terminals
package server;

class Areas {
	static void register(Backend b) {
		// ProtectiveCircleActivity's queryAreas/addArea; SOAP protect-circle calls of MainMapActivity and MarkerDemoActivity_E
	}
}
