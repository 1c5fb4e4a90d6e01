/*
 * Money-based yoba with price 10000, id 3, weight 10 and base money amount 3.
 */
package ru.calmevo.games.perekatrage.yobas;

@SuppressWarnings("unused")
public class BitcoinYoba extends MoneyBasedYoba {
    public BitcoinYoba() {
        price = 10000;

        id = 3;
        amount = 3;
        weight = 10;
    }
}
