/**
 * The three lines of the login screen message for each login response code that has its own
 * message (ObjectDefinition.setOptionDefaults). The codes' meanings are not spelled out anywhere
 * in the client, so each message says that the login failed and shows the code; negative codes
 * are the client's own connection errors.
 */
public final class StatusMessages {

	/**
	 * Codes -3 to -1 come from client.loginFailed. -1 means the socket request ended in a state
	 * other than connected. -2 means the login threw an IOException. -3 means the handshake went
	 * on for more than 1500 cycles after connecting, which is 1500 × 20 ms = 30 seconds. A
	 * negative code on the first port only starts a retry on the second port, so these lines show
	 * only once the second port has failed too. The three groups share their first two lines and
	 * differ only in the third.
	 */
	static final String codeMinus3Line1 = "Error connecting to server.";
	static final String codeMinus3Line2 = "Please try again.";
	static final String codeMinus3Line3 = "(error -3)";
	static final String codeMinus2Line1 = "Error connecting to server.";
	static final String codeMinus2Line2 = "Please try again.";
	static final String codeMinus2Line3 = "(error -2)";
	static final String codeMinus1Line1 = "Error connecting to server.";
	static final String codeMinus1Line2 = "Please try again.";
	static final String codeMinus1Line3 = "(error -1)";
	/**
	 * Positive codes are bytes the server sends. One is the first byte of the 9-byte key reply
	 * when that byte is not 0; the other is the byte after the login block when it is not 2. Code
	 * 2 starts the game and never reaches a message. During a reconnect (state 40), each failed
	 * code is counted and the login is tried again after 250 cycles. The message is shown only on
	 * the fifth failure.
	 */
	static final String code3Line1 = "Login failed.";
	static final String code3Line2 = "The server refused the login.";
	static final String code3Line3 = "(response code 3)";
	static final String code4Line1 = "Login failed.";
	static final String code4Line2 = "The server refused the login.";
	static final String code4Line3 = "(response code 4)";
	static final String code5Line1 = "Login failed.";
	static final String code5Line2 = "The server refused the login.";
	static final String code5Line3 = "(response code 5)";
	static final String code6Line1 = "Login failed.";
	static final String code6Line2 = "The server refused the login.";
	static final String code6Line3 = "(response code 6)";
	static final String code7Line1 = "Login failed.";
	static final String code7Line2 = "The server refused the login.";
	static final String code7Line3 = "(response code 7)";
	static final String code8Line1 = "Login failed.";
	static final String code8Line2 = "The server refused the login.";
	static final String code8Line3 = "(response code 8)";
	static final String code9Line1 = "Login failed.";
	static final String code9Line2 = "The server refused the login.";
	static final String code9Line3 = "(response code 9)";
	static final String code10Line1 = "Login failed.";
	static final String code10Line2 = "The server refused the login.";
	static final String code10Line3 = "(response code 10)";
	static final String code11Line1 = "Login failed.";
	static final String code11Line2 = "The server refused the login.";
	static final String code11Line3 = "(response code 11)";
	static final String code12Line1 = "Login failed.";
	static final String code12Line2 = "The server refused the login.";
	static final String code12Line3 = "(response code 12)";
	static final String code13Line1 = "Login failed.";
	static final String code13Line2 = "The server refused the login.";
	static final String code13Line3 = "(response code 13)";
	static final String code14Line1 = "Login failed.";
	static final String code14Line2 = "The server refused the login.";
	static final String code14Line3 = "(response code 14)";
	/**
	 * Codes 15, 21, 28 to 30, 33 to 36 and 39 to 54 have no group of their own here. From code 16
	 * on, the groups keep the same pattern, and only the number in the third line changes.
	 */
	static final String code16Line1 = "Login failed.";
	static final String code16Line2 = "The server refused the login.";
	static final String code16Line3 = "(response code 16)";
	static final String code17Line1 = "Login failed.";
	static final String code17Line2 = "The server refused the login.";
	static final String code17Line3 = "(response code 17)";
	static final String code18Line1 = "Login failed.";
	static final String code18Line2 = "The server refused the login.";
	static final String code18Line3 = "(response code 18)";
	static final String code19Line1 = "Login failed.";
	static final String code19Line2 = "The server refused the login.";
	static final String code19Line3 = "(response code 19)";
	static final String code20Line1 = "Login failed.";
	static final String code20Line2 = "The server refused the login.";
	static final String code20Line3 = "(response code 20)";
	static final String code22Line1 = "Login failed.";
	static final String code22Line2 = "The server refused the login.";
	static final String code22Line3 = "(response code 22)";
	static final String code23Line1 = "Login failed.";
	static final String code23Line2 = "The server refused the login.";
	static final String code23Line3 = "(response code 23)";
	static final String code24Line1 = "Login failed.";
	static final String code24Line2 = "The server refused the login.";
	static final String code24Line3 = "(response code 24)";
	static final String code25Line1 = "Login failed.";
	static final String code25Line2 = "The server refused the login.";
	static final String code25Line3 = "(response code 25)";
	static final String code26Line1 = "Login failed.";
	static final String code26Line2 = "The server refused the login.";
	static final String code26Line3 = "(response code 26)";
	static final String code27Line1 = "Login failed.";
	static final String code27Line2 = "The server refused the login.";
	static final String code27Line3 = "(response code 27)";
	static final String code31Line1 = "Login failed.";
	static final String code31Line2 = "The server refused the login.";
	static final String code31Line3 = "(response code 31)";
	static final String code32Line1 = "Login failed.";
	static final String code32Line2 = "The server refused the login.";
	static final String code32Line3 = "(response code 32)";
	static final String code37Line1 = "Login failed.";
	static final String code37Line2 = "The server refused the login.";
	static final String code37Line3 = "(response code 37)";
	static final String code38Line1 = "Login failed.";
	static final String code38Line2 = "The server refused the login.";
	static final String code38Line3 = "(response code 38)";
	static final String code55Line1 = "Login failed.";
	static final String code55Line2 = "The server refused the login.";
	static final String code55Line3 = "(response code 55)";
	static final String defaultLine1 = "Unexpected server response.";
	static final String defaultLine2 = "Please try again.";
	static final String defaultLine3 = "";

	/**
	 * The constructor throws an Error, so no instance can be made. The class only holds static
	 * constants, which are read by name.
	 */
	StatusMessages() {
		throw new Error();
	}
}
