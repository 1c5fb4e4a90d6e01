/*
 * Carries a payment amount and a listener that is told whether the payment failed or succeeded.
 */
package ru.calmevo.games.perekatrage;

public class PaymentMessage
{
	public interface PaymentListener
	{
		public void fail();

		public void success();
	}

	protected int amount;
	protected PaymentListener paymentListener;

	public PaymentMessage(int amount, PaymentListener listener)
	{
		// Negative amounts throw before the listener is stored; zero is allowed.
		if(amount >= 0)
			this.amount = amount;
		else 
			throw new IllegalArgumentException("The amount cannot be less than zero.");
		this.paymentListener = listener;
	}

	public int getAmount() {
		return amount;
	}

	public PaymentListener getPaymentListener()
	{
		return paymentListener;
	}
}
