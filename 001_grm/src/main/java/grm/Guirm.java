/*
 * Rebuilds the shared GrmInit on GrmApplet.f after clearing the static agent.
 */
package grm;

public class Guirm
{
    static GrmInit grminit=null;

    public Guirm()
    {
        if(grminit!=null&&grminit.agent!=null)grminit.agent=null;
        grminit = new GrmInit(10000,GrmApplet.f);
    }
}
