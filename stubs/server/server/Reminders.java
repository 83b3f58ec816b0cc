// plain stand-in for the app's backend, a server that commands terminals
package server;

class Reminders {
	static void register(Backend b) {
		// EventremindActivity, EventdetailActivity, AddEventdetailActivity
	}
}
