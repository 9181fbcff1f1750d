/*
 * Stand-in for the China Mobile MM billing SDK (a billing service, not rebuilt): no money moves.
 * An order answers unpaid unless a test marks it paid, and an empty paycode is refused.
 */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	public static final int BILL_OK = 0, BILL_CANCEL = 1, BILL_BAD_PAYCODE = 2;
	private static final Purchase sInstance = new Purchase();
	private static boolean sPaid = false;

	public interface OnPurchaseListener {
		void onBillingFinish(int code, String paycode);
	}

	public static Purchase getInstance() {
		return sInstance;
	}

	/** For tests alone. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void order(Context con, String paycode, String userData, OnPurchaseListener listener) {
		if (paycode == null || paycode.length() == 0)
			listener.onBillingFinish(BILL_BAD_PAYCODE, paycode);
		else
			listener.onBillingFinish(sPaid ? BILL_OK : BILL_CANCEL, paycode);
	}
}
