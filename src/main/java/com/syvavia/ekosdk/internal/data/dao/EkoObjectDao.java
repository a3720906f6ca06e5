package com.syvavia.ekosdk.internal.data.dao;

import java.util.List;

/**
 * Base of the entity DAOs. The generated implementations write through insertImpl and updateImpl;
 * the public calls run those inside the implementation's transaction.
 */
public abstract class EkoObjectDao<T> {

    abstract void insertImpl(T object);

    abstract void insertImpl(List<T> objects);

    abstract void updateImpl(T object);

    public void insert(T object) {
        insertImpl(object);
    }

    public void insert(List<T> objects) {
        insertImpl(objects);
    }

    public void update(T object) {
        updateImpl(object);
    }

    public abstract void delete(T object);

    public abstract void delete(List<T> objects);

    public abstract void deleteAll();

    public abstract T getByIdNow(String id);

    public abstract List<T> getByIdsNow(List<String> ids);
}
