/*
 * Counts iterations of a loop bounded by a long into an int and prints the total.
 */
package com.newland.bg.commontools.test;

public class Test2 {
    public static void main(String[] args) {
        int sum = 0;
        for(long i=0;i<10000000000L;i++){
            sum += 1;
        }
        System.out.println(sum);
    }
}
