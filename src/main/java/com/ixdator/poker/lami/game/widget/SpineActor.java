/*
 * Wraps a Spine skeleton as a scene2d actor: each act advances the animation state, applies it to
 * the skeleton and updates world transforms, and draw renders the skeleton with a mesh renderer.
 */
package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonMeshRenderer;

public class SpineActor extends Actor {

    public Skeleton skeleton;
    public AnimationState animationState;
    public SkeletonMeshRenderer renderer;

    public SpineActor(Skeleton skeleton, AnimationState animationState) {
        this.skeleton = skeleton;
        this.animationState = animationState;
        renderer = new SkeletonMeshRenderer();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Advances by the frame's graphics delta, not by the delta passed to act.
        animationState.update(Gdx.graphics.getDeltaTime());
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    /**
     * Moves only the skeleton; the actor's own x and y stay unchanged.
     */
    public void setPosition(float x, float y) {
        skeleton.setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch must be a PolygonSpriteBatch; its blend functions are saved and restored
        // around rendering so later draws keep the blending they had.
        int src = ((PolygonSpriteBatch) batch).getBlendSrcFunc();
        int dst = ((PolygonSpriteBatch) batch).getBlendDstFunc();
        renderer.draw((PolygonSpriteBatch) batch, skeleton);
        ((PolygonSpriteBatch) batch).setBlendFunction(src, dst);
    }
}
