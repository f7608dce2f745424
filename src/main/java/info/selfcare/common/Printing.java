/*
 * Holds a static method whose body is empty, so calling it does nothing.
 */
package info.selfcare.common;

public class Printing {


    public static void testPrint() {

    }

}
