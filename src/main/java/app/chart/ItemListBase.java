/*
 * Abstract Strategy base that holds a private untyped list, created empty.
 */
package app.chart;

import java.util.ArrayList;

public abstract class ItemListBase implements Strategy {
	
	private ArrayList items;
	
	public ItemListBase() {
		this.items = new ArrayList();
	}

}
