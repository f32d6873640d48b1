package com.tallavel.feedbackproject.base;

/**
 * Holds the view a presenter works on between attachView and detachView.
 */
public class BaseMvpPresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
