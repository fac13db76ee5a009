/*
 * Gives access to the underlying OpenHelper held by the implementing class.
 */
package app.db;

import app.sqlite.OpenHelper;

public interface DelegateProvider {

    OpenHelper getOpenHelper();
}
