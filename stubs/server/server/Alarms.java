// plain stand-in for the app's backend, a server that commands terminals
package server;

class Alarms {
	static void register(Backend b) {
		// AlarmListActivity's alerts, AlarmInforDemoActivity's alertQuery; SOAP alarm calls of AlarmListActivity, BaojingActivity, PollingService, MQTTService
	}
}
