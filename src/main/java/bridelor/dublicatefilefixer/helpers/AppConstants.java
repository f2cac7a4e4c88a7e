/*
 * Holds the address that the feedback mail is sent to.
 */
package bridelor.dublicatefilefixer.helpers;

public class AppConstants {

    public static final String FEEDBACKEMAIL = "feedback@example.com";
}
