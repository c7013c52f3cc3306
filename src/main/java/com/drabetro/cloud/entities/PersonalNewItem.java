/*
 * Plain Serializable holder with three public fields and no methods; which fields are non-null is
 * left to whoever builds the row.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A row of the personal centre list: a service panel (service), a news item (newItem) or,
 * when both are null, a divider titled part_name.
 */
public class PersonalNewItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public NewItem newItem;
    public PersonalServiceEntity service;
    public String part_name;
}
