// plain stand-in for the app's backend, a server that commands terminals
package server;

class Health {
	static void register(Backend b) {
		// blood pressure, blood sugar, blood oxygen and body composition screens (/ilove.webapi/...)
	}
}
