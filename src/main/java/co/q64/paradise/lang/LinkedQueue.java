package co.q64.paradise.lang;

import java.util.Collections;
import java.util.LinkedList;

public class LinkedQueue<T> {
	private LinkedList<T> items = new LinkedList<>();

	@SafeVarargs
	public LinkedQueue(T... items) {
		Collections.addAll(this.items, items);
	}

	// Takes the head and puts it back at the tail, so the queue never runs dry
	public T getNext() {
		T next = items.poll();
		if (next != null) {
			items.add(next);
		}
		return next;
	}
}
