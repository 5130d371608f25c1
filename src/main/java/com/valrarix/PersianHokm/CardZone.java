package com.valrarix.PersianHokm;

/**
 * Where a card is: other (off the table), dast (in a hand), zamin (played on the table) or
 * darHalTaghsimRoo (being dealt).
 */
public enum CardZone {
    other, dast, zamin, darHalTaghsimRoo
}
