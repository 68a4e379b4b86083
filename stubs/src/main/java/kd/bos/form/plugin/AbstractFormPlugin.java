/*
 * Stand-in for the host platform's form plugin base: it holds the view that the host hands in.
 */
package kd.bos.form.plugin;

import kd.bos.form.IFormView;

public abstract class AbstractFormPlugin {

    private IFormView view;

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }
}
