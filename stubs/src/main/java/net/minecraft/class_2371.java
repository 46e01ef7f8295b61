// Stand-in for Minecraft's DefaultedList.
package net.minecraft;

public class class_2371<E> extends java.util.AbstractList<E> {
    private final java.util.List<E> list = new java.util.ArrayList<>();
    public E get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    public E set(int i, E e) { return list.set(i, e); }
    public void add(int i, E e) { list.add(i, e); }
    public E remove(int i) { return list.remove(i); }
}
