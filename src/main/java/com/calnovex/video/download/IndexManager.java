/*
 * Keeps a shared list of distinct integer indexes that callers add and remove. getQueue returns
 * the live list, so any change made through it is seen by every user of the singleton.
 */
package com.calnovex.video.download;

import java.util.ArrayList;
import java.util.List;

public class IndexManager {

	private static IndexManager instance;
	
	private List<Integer> queue = new ArrayList<Integer>();
	
	public static IndexManager getInstance(){
		if(instance == null){
			synchronized (IndexManager.class) {
				instance = new IndexManager();
			}
		}
		return instance;
	}
	
	public List<Integer> getQueue(){
		return queue;
	}
	
	public void add(Integer index){
		if(queue != null && !queue.contains(index)){
			queue.add(index);
		}
	}
	
	public boolean remove(Integer index){
		if(queue != null && queue.contains(index)){
			// Passing the Integer object selects List.remove(Object), which removes the value
			// rather than the element at that position: with the queue [5, 2], remove(2) leaves
			// [5].
			return queue.remove(index);
		}
		return false;
	}
}
