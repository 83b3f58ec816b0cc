// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Map;

public interface SoapRoute {
	String answer(Map<String, String> params) throws Exception;
}
