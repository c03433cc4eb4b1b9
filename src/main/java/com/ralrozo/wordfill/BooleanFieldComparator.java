/*
 * Orders WordSelection objects by their found flag, so entries with found false sort before those
 * with found true.
 */
package com.ralrozo.wordfill;

import java.util.Comparator;

public final class BooleanFieldComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
         WordSelection per1 = (WordSelection) o1;
         WordSelection per2 = (WordSelection) o2;
         return Boolean.compare(per1.found, per2.found);
    }
 }
