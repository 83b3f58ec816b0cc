// plain stand-in for the app's backend, a server that commands terminals
package server;

public interface Route {
	Reply handle(Request q) throws Exception;
}
