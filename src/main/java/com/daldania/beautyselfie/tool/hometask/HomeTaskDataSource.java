/*
 * Declares a data source that also observes changes through java.util.Observer. It adds a callback
 * that tells a listener which task type to show again, and an ordering for items that expose an
 * integer order.
 */
package com.daldania.beautyselfie.tool.hometask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;
import java.util.Observer;

public interface HomeTaskDataSource<T> extends Observer {

    @Retention(RetentionPolicy.SOURCE)
    @interface RESOURCE_TYPE {
    }

    interface TaskUpdateListener {
        void showTasks(String taskType);
    }

    interface Orderable {
        int getOrder();
    }

    final class TaskOrderComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareByOrder((Orderable) o1, (Orderable) o2);
        }

        public int compareByOrder(Orderable o1, Orderable o2) {
            int value1 = o1.getOrder();
            int value2 = o2.getOrder();
            // Compares rather than subtracts, so extreme order values cannot overflow; orders 3
            // and 7 give -1, and 7 and 7 give 0.
            return (value1 < value2) ? -1 : ((value1 == value2) ? 0 : 1);
        }
    }
}
