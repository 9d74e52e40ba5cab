/*
 * Moves an actor along a Bezier curve over a set duration and can turn it to face its direction of
 * travel. begin takes the starting previous point from the curve's first control point. Each
 * update then places the target at the curve point for the current progress and measures the
 * heading from that previous point.
 */
package com.ixdator.poker.lami.motion;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class BezierMoveAction extends TemporalAction {
    private Bezier<Vector2> path;
    private boolean rotate;

    private Vector2 position = new Vector2();

    protected float startX, startY;
    private Vector2 previousPosition;

    public static BezierMoveAction create(Bezier<Vector2> path, float duration, boolean rotate){
        // Obtained from the scene2d action pool, so reset must clear per-use state before the
        // instance is reused.
        BezierMoveAction action = Actions.action(BezierMoveAction.class);
        action.setDuration(duration);
        action.setPath(path);
        action.setRotate(rotate);
        return action;
    }

    public void setPath(Bezier<Vector2> path) {
        this.path = path;
    }
    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }
    @Override
    protected void begin() {
        previousPosition=path.points.get(0);
        startX = actor.getX();
        startY = actor.getY();
    }
    @Override
    protected void end() {
        previousPosition=null;
    }
    @Override
    public void reset () {
        super.reset();
        previousPosition=null;
        path=null;
    }

    @Override
    protected void update (float percent) {
        path.valueAt(position, percent);
        target.setPosition(position.x, position.y);

        // Copied before position.sub below overwrites position with the step vector, so
        // previousPosition keeps the real curve point.
        Vector2 current = position.cpy();

        if(rotate) {
            // face along the direction of travel since the last frame
            float targetRotation = position.sub(previousPosition).angle()+0;
            // A step from (0,0) to (10,10) gives a heading of 45 degrees.
            target.setRotation(targetRotation);
        }

        previousPosition=current;
    }

}
