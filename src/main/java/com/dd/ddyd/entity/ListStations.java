/*
 * Wraps one list of Statins entries, with a getter and no setter.
 */
package com.dd.ddyd.entity;

import java.util.List;

/**
 * The stations answer.
 */
public class ListStations {
    private List<Statins> list;

    public List<Statins> getList() {
        return list;
    }
}
