package app.ui.callback;

/**
 * Presenter behind a page, returned by PageCallback.getPresenter().
 */
public interface PagePresenter {
}
