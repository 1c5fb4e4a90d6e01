/*
 * Gives the full yoba list and lookups by name or by id.
 */
package ru.calmevo.games.perekatrage.interfaces;

import java.util.List;

public interface YobaHolder {

    public List<Yoba> getYobas();

    public Yoba getYobaByName(String name);

    public Yoba getYobaById(int id);

}
