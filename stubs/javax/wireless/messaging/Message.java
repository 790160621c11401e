/* Stand-in for the JSR-120 Wireless Messaging API, which the emulator doesn't serve: called members only. */
package javax.wireless.messaging;

public interface Message {
}
