package com.talvarex.magztertruebook.utils;

import java.util.Collection;

/**
 * Declares the java.util.Queue method set on top of Collection. How failures and empty queues are
 * handled is up to each implementation.
 */
public interface Queue<E> extends Collection<E>  {
     /* Description   : Inserts the specified element into this queue.
     * 
     * @param  		   element E to add
     * Return type    : boolean true if the element has been added to the queue
     */
    boolean add(E e);
    
    /* Description  :Removes and returns the head of this queue.
     * Return type  : E removed element
     */
    E remove();
    
    /* Description  : Retrieves, but does not remove, the head of this queue.
     * Return type  : E element
     */
    E element();

    /* Description  : Inserts the specified element into this queue.
     * Return type  : true when element was added else false
     */
    boolean offer(E e);
    /* Description  : Retrieves and removes head of this queue.
     * Return type  : E removed element
     */
    E poll();

    /* Description  : Retrieves, but does not remove, the head of this queue
     * Return type  : E peeked element
     */
    E peek();

}
