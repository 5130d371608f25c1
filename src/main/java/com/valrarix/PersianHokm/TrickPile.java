/*
 * Holds two untyped lists, ranks and counts, which both start empty.
 */
package com.valrarix.PersianHokm;

import java.util.ArrayList;
import java.util.List;

public class TrickPile {
    public List ranks = new ArrayList();
    public List counts = new ArrayList();
}
