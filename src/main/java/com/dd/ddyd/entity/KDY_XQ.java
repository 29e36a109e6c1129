package com.dd.ddyd.entity;

import java.util.List;

/**
 * A courier's details: the comments users left.
 */
public class KDY_XQ {
    private List<String> comments;

    public List<String> getComments() {
        return comments;
    }
}
