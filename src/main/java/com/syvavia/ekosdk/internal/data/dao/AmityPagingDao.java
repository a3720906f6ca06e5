package com.syvavia.ekosdk.internal.data.dao;

/**
 * Marks a DAO whose rows back a paged query.
 */
public interface AmityPagingDao<T> {
}
