/*
 * Random helpers built on Math.random.
 */
package com.zalrelio.relutils;

public class RelUtil 
{
   /**
    * Inclusive on both ends: min 2, max 4 yields 2, 3 or 4.
    */
   public static int randint(int min, int max) 
   { return (int) Math.floor(min + (max-min+1.0)*Math.random()); }
   
   /**
    * In-place Fisher–Yates shuffle.
    */
   public static void randperm(int[] perm) 
   {
     int max = perm.length - 1;
     for( int i = 0; i < max; i++ )
     {
       int ii = randint(i, max);
       int jj = perm[ii];
       perm[ii] = perm[i];
       perm[i] = jj;
     }
   }

}
