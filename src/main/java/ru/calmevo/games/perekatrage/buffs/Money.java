package ru.calmevo.games.perekatrage.buffs;

import ru.calmevo.games.perekatrage.GameProcessor;

/**
 * Credits its amount (which may be negative) to the money the processor has earned this round.
 */
public class Money extends GameProcessor.Buff {

	protected int amount;

	public Money(int amount) {
		super();
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	@Override
	public void enable(GameProcessor gameProcessor) {
		gameProcessor.setEarned(gameProcessor.getEarnedMoney() + amount);
	}

}
