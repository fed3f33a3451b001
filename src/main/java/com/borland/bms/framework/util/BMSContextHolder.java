/*
 * Gives each thread its own value, which stays null until setValue is called; remove clears it so
 * a reused thread starts empty.
 */
package com.borland.bms.framework.util;

final class BMSContextHolder<T> {

    public BMSContextHolder() {
    }

    private ThreadLocal<T> threadLocalInstance = new ThreadLocal<T>() {
        @Override
        protected synchronized T initialValue() {
            return null;
        }
    };

    final void remove() {
        threadLocalInstance.remove();

    }

    final void setValue(T value) {
        threadLocalInstance.set(value);

    }

    final T getValue() {
        return threadLocalInstance.get();
    }

}
