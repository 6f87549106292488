/*
 * Binder for HeaderView that adds nothing to the base text-binding behaviour.
 */
package com.garneren.business.workspace.view;

import com.garneren.lib.widget.tangram.BaseTextBinder;

public class HeaderCell extends BaseTextBinder<HeaderView>{
}
