/*
 * A blocking linked deque whose offer inserts at the head, so offered elements come out
 * last-in-first-out.
 */
package com.jalnenia.dar.wwzar.project.library.util.concurrent;

import java.util.concurrent.LinkedBlockingDeque;

public class LIFOLinkedBlockingQueue<E> extends LinkedBlockingDeque<E> {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean offer(E o

	) {
		return super.offerFirst(o);
	}

}
