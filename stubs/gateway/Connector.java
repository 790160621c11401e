/*
 * Stand-in for the phone's SMS sending. This phone is unpaid: opening a connection fails with
 * an IOException, so every purchase ends in failure. Only a test may set delivering, and then
 * every message is taken as sent.
 */
package gateway;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class Connector {
	public static boolean delivering;

	public static MessageConnection open(String url) throws IOException {
		if (!delivering) {
			throw new IOException("SMS not sent: the phone's account is unpaid");
		}
		return new MessageConnection() {
			public Message newMessage(String type) {
				return new TextMessage() {
					public void setPayloadText(String text) {
					}
				};
			}

			public void send(Message message) {
			}

			public void close() {
			}
		};
	}
}
