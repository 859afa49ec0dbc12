/*
 * Holds one participant's result and placing, the element type of finishMatch's results list.
 */
package com.elsarix.extension.gameservices.objects;

public class ParticipantResult
{
    public Participant participant;
    public int result;
    public int placing;
}
