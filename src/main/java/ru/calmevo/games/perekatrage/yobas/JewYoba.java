/*
 * Money-based yoba with price 25000, id 5, weight 5 and base amount 10.
 */
package ru.calmevo.games.perekatrage.yobas;

@SuppressWarnings("unused")
public class JewYoba extends MoneyBasedYoba {
    public JewYoba() {
        super();

        price = 25000;
        id = 5;
        amount = 10;
        weight = 5;
    }
}
