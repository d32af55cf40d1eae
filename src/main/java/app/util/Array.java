/*
 * Growable list of object references stored in an array that is usually longer than size; slots
 * from size up are kept null after removals. It grows by half plus one when full and, on removal
 * by index, shrinks once more than 16 elements fill no more than half the array. Searches and
 * removal by value compare with ==, not equals, and the short names at, add, push_back, pop_back
 * and remove forward to the element methods.
 */
package app.util;

public class Array {
	private Object[] data;
	private int size;

	public Array() {
		data = new Object[16];
	}

	/**
	 * Copies every slot of the other array, unused null ones included, so capacity matches too;
	 * the elements themselves are shared references, not copies.
	 */
	public Array(Array other) {
		this(other.data.length);
		for (int i = 0; i < other.data.length; i++) {
			data[i] = other.data[i];
		}
		size = other.size;
	}

	public Array(int size) {
		data = new Object[size];
	}

	public void addElement(Object value) {
		if (size >= this.data.length) {
			increaseArray();
		}
		this.data[size++] = value;
	}

	public void insertElementAt(Object value, int index) {
		if (size >= this.data.length) {
			increaseArray();
		}
		// Shifts slots index..size-1 one place right, starting from the end so no element is
		// overwritten before it has moved.
		for (int i = size; i > index; i--) {
			this.data[i] = data[i - 1];
		}
		this.size++;
		this.data[index] = value;
	}

	public Object elementAt(int i) {
		return data[i];
	}

	public int size() {
		return this.size;
	}

	private void increaseArray() {
		Object[] src = this.data;

		// New length is old plus half plus one, so 16 becomes 25 and a zero-length array becomes
		// 1.
		this.data = new Object[src.length + (src.length >> 1) + 1];
		System.arraycopy(src, 0, this.data, 0, src.length);
	}

	public Object[] toArray() {
		Object[] copy = new Object[this.size];
		System.arraycopy(this.data, 0, copy, 0, this.size);
		return copy;
	}

	public void copyInto(Object[] objects) {
		int count = objects.length;
		// Copies at most size elements; a longer target keeps its remaining slots untouched.
		if (count > this.size) {
			count = this.size;
		}
		for (int i = 0; i < count; i++) {
			objects[i] = this.data[i];
		}
	}

	public void removeAllElements() {
		// A list of more than 16 drops its large array for a fresh 16-slot one; a smaller one
		// keeps its array and just nulls the used slots.
		if (this.size > 16) {
			this.data = null;
			this.data = new Object[16];
		} else {
			for (int i = 0; i < this.size; i++)
				this.data[i] = null;
		}
		this.size = 0;
	}

	public void clear() {
		removeAllElements();
	}

	public Object removeElementAt(int index) {
		Object obj = null;
		if (index < this.size) {
			obj = this.data[index];

			this.size -= 1;
			for (int i = index; i < this.size; i++) {
				this.data[i] = this.data[(i + 1)];
			}
			this.data[this.size] = null;
			// Shrinks only when more than 16 elements remain and the array is over twice their
			// count: with length 55 and 17 left, 55 > 34, so the array becomes 17 + 8 + 1 = 26
			// long.
			if ((this.size <= 16) || (this.data.length <= (this.size << 1)))
				return obj;
			Object[] src = this.data;
			this.data = new Object[this.size + (this.size >> 1) + 1];
			System.arraycopy(src, 0, this.data, 0, this.size);
			return obj;
		}
		return obj;
	}

	public boolean isEmpty() {
		return this.size == 0;
	}

	public void set(int i, Object element) {
		this.data[i] = element;
	}

	/**
	 * Removes only the first slot holding the same reference; with no match the list is unchanged.
	 */
	public void removeElement(Object obj) {
		for (int i = 0; i < this.size; i++) {
			if (obj != this.data[i])
				continue;
			this.size -= 1;
			for (int j = i; j < this.size; j++) {
				this.data[j] = this.data[(j + 1)];
			}
			this.data[this.size] = null;
			break;
		}
	}

	/**
	 * 删除最前面的 num 个元素
	 * */
	public void removeOldElement(int num) {
		// Asking for more than size removes nothing, exactly size empties the list; [a,b,c,d] with
		// num 2 becomes [c,d].
		if (num > this.size)
			return;
		for (int i = 0; i < this.size - num; i++) {
			this.data[i] = this.data[(i + num)];
		}
		int oldSize = this.size;
		this.size -= num;
		for (int i = this.size; i < oldSize; i++) {
			this.data[i] = null;
		}
	}

	public void removeNewElement(int num) {
		if (num > this.size) {
			return;
		}
		this.size -= num;
		for (int i = this.size; i < this.size + num; i++)
			this.data[i] = null;
	}

	public boolean contain(Object obj) {
		for (int i = 0; i < this.size; i++) {
			if (obj == this.data[i])
				return true;
		}
		return false;
	}

	public int indexOf(Object obj) {
		for (int i = 0; i < this.size; i++) {
			if (obj == this.data[i]) {
				return i;
			}
		}
		return -1;
	}

	public Object at(int i) {
		return elementAt(i);
	}

	public void add(Object o) {
		addElement(o);
	}

	public void push_back(Object object) {
		addElement(object);
	}

	@Override
	public Array clone() {
		return new Array(this);
	}

	public void pop_back() {
		removeElementAt(size() - 1);
	}

	public Object remove(int i) {
		Object c = at(i);
		removeElementAt(i);
		return c;
	}

	/**
	 * Removes one matching occurrence per entry of the argument and returns this list for
	 * chaining.
	 */
	public Array removeElements(Array vector) {
		for (int i = 0; i < vector.size(); i++) {
			removeElement(vector.elementAt(i));
		}
		return this;
	}

	public Object firstElement() {
		return this.data[0];
	}

	public Object lastElement() {
		return at(size() - 1);
	}
}
