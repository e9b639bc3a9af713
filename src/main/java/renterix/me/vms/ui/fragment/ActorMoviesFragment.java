/*
 * Builds an ActorMoviesController for the actor grid and loads the first page for the actor named
 * in the arguments. It then keeps a nextPage action that repeats the load, and gives the grid a
 * scroll listener made by the controller.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import media.music.oq.R;

import renterix.me.vms.controller.ActorMoviesController;
import renterix.me.vms.ui.activity.FragmentManagerActivity;

/**
 * Host of ActorMoviesController: the grid of the videos that the actor named by the argument
 * "actor_name" plays in.
 */
public class ActorMoviesFragment extends ControllerFragment<ActorMoviesController> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.actor_movies, container, false);
        // With no arguments the name is null and is passed on as null.
        String actorName = getArguments() == null ? null : getArguments().getString("actor_name");
        controller = new ActorMoviesController(getActivity(),
                ((FragmentManagerActivity) getActivity()).handler);
        // The adapter exists before bindViews runs, and listening starts before the first load is
        // requested.
        controller.initAdapter();
        controller.bindViews(view);
        controller.startListening();
        controller.loadActorMovies(actorName);
        // nextPage is set after the first load. Each call reruns loadActorMovies with the same
        // captured name.
        controller.nextPage = () -> controller.loadActorMovies(actorName);
        ((AbsListView) view.findViewById(R.id.gridview_select_actor_movies))
                .setOnScrollListener(controller.createScrollListener());
        return view;
    }
}
