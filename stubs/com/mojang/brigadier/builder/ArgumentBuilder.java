package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Stand-in for Brigadier's ArgumentBuilder; here the builder is also the node of the tree. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() {
        return command;
    }

    /** The child that the source may use and that takes the word, or null. */
    public ArgumentBuilder<S, ?> child(String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        // The first child in the order added wins, and a failing argument throws at once, where
        // Brigadier tries literals first and keeps the best parse.
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.requirement.test(source) && child.accepts(word, arguments)) return child;
        }
        return null;
    }

    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.requirement.test(context.getSource())) child.suggest(context, builder);
        }
    }

    protected abstract T getThis();

    protected abstract boolean accepts(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    protected abstract void suggest(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException;
}
